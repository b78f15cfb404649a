/*
 * Reads an NFC tag delivered by an intent and returns an NFC_Model. It fills the tag's serial from
 * its ID bytes and the account number from the text of the first NDEF record. If either part is
 * missing, an alert is shown and that field is left unset.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.os.Parcelable;

import era.safetynet.payment.apps.model.NFC_Model;

import java.io.UnsupportedEncodingException;
import app.util.Alerts;

public class NfcTagReader {
    public static NFC_Model readNfcTag(Intent intent, Activity activity) {
        NFC_Model nfcModel = new NFC_Model();
        // Any other action returns an empty model without showing an alert.
        if ("android.nfc.action.TECH_DISCOVERED".equals(intent.getAction())) {
            try {
                byte[] id = ((Tag) intent.getParcelableExtra("android.nfc.extra.TAG")).getId();
                if (id == null) {
                    Alerts.showMessage(activity, "NFC Tag ID Is Blank.");
                } else {
                    for (byte b : id) {
                        String.format("%02X", new Object[]{Byte.valueOf(b)});
                    }
                    String str = new String();
                    // Each byte becomes two lower-case hex digits followed by a colon. For
                    // example, ID bytes 0x0A and 0xFF give "0a:ff:". The last colon is then cut
                    // off and the result upper-cased to "0A:FF".
                    for (byte b : id) {
                        // Masking with 255 treats the byte as unsigned, so 0xFF becomes "ff"
                        // instead of a sign-extended value.
                        String hex = Integer.toHexString(b & 255);
                        if (hex.length() == 1) {
                            hex = "0" + hex;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(str);
                        stringBuilder.append(hex);
                        stringBuilder.append(":");
                        str = stringBuilder.toString();
                    }
                    nfcModel.setNfcTagSerial((str != null ? str.substring(0, str.length() - 1) : "").toUpperCase());
                }
                Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
                if (parcelableArrayExtra == null) {
                    // Having no NDEF messages is reported on its own. The serial may already have
                    // been set above.
                    Alerts.showMessage(activity, "IFC Tag ID Is Blank.");
                } else {
                    // Only the first record of the first message is read, in NFC Forum text-record
                    // layout. Byte 0 is a status byte, followed by a language code, followed by
                    // the text.
                    byte[] payload = ((NdefMessage) parcelableArrayExtra[0]).getRecords()[0].getPayload();
                    // Bit 7 of the status byte selects UTF-16; when it is clear, the text is
                    // UTF-8.
                    String charset = (payload[0] & 128) == 0 ? "UTF-8" : "UTF-16";
                    int i = payload[0] & 63;
                    new String(payload, 1, i, "US-ASCII");
                    // The low six bits give the language-code length. For example, status 0x02
                    // with "en" makes i = 2, so the text starts at offset 3 and is length - 3
                    // bytes long.
                    nfcModel.setAccount_number(new String(payload, (i + 1) + 0, (payload.length - i) - 1, charset));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return nfcModel;
    }
}
