/*
 * Reformats an EditText's contents as an amount after each edit. The watcher strips commas,
 * regroups the digits with the en-IN number format, keeps any typed decimal part as typed, and
 * cuts text longer than six characters. formatAmount parses a string to a double and formats it,
 * falling back to formatDouble's pattern when the ICU formatter throws. afterTextChanged detaches
 * itself before its setText calls and re-attaches afterwards, so its own edits do not trigger it
 * again recursively.
 */
package app.amount.format;

import android.icu.text.NumberFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.Locale;

public class AmountTextWatcher implements TextWatcher {
  /**
   * The watcher writes through this field, so it must be the same EditText the watcher is
   * registered on.
   */
  public EditText editText;

  public AmountTextWatcher(EditText editText) {
    this.editText = editText;
  }

  public static String formatDouble(Double d) {
    try {
      DecimalFormat myFormatter = new DecimalFormat("###,###.###");
      // Grouping size 4 overrides the pattern's groups of three and the pattern keeps at most
      // three fraction digits, so 1234567.8912 prints as 123,4567.891.
      myFormatter.setGroupingSize(4);
      return myFormatter.format(d);
    } catch (Exception e) {
      Log.e("amount", new StringBuilder("PatternFormat-").append(e.toString()).toString());
      // Fallback is Double's own text form, so 1250 comes back as "1250.0" with no grouping.
      return d + "";
    }
  }

  public static String formatAmount(String billAmount) {
    String ans = "";
    double d = 0;
    // Null input keeps d at 0 and so formats as zero; text that does not parse returns the empty
    // string with no formatting attempted.
    try {
      if (billAmount != null)
        d = Double.parseDouble(billAmount);
    } catch (Exception e) {
      return ans;
    }
    try {
      // Only the part before any typed decimal point is regrouped. For example, "1250.5" gives
      // "1,250.5" from formatAmount("1250") plus ".5".
      ans = NumberFormat.getInstance(new Locale("en", "IN")).format(Double.valueOf(d));
    } catch (Exception e) {
      Log.e("amount", "Format No-" + e.toString());
      ans = formatDouble(d);
      e.printStackTrace();
    }
    return ans;
  }

  /**
   * formatAmount for text being typed, commas already stripped: a decimal point and the digits
   * after it stay as typed, so "1250." gives "1,250." rather than "1,250".
   */
  public static String formatTypedAmount(String raw) {
    String ans = formatAmount(raw);
    // raw must be non-null, because indexOf is called on it after formatAmount has already
    // accepted null.
    int dot = raw.indexOf('.');
    // An empty ans means raw did not parse, so it is returned empty rather than rebuilt around the
    // dot.
    if (!ans.isEmpty() && dot >= 0)
      ans = formatAmount(raw.substring(0, dot)) + raw.substring(dot);
    return ans;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    editText.removeTextChangedListener(this);
    if (s != null) {
      // Length is counted on the text as shown, commas included, and the cut six characters are
      // not reformatted.
      if (s.toString().length() > 6) {
        editText.setText(s.toString().substring(0, 6));
        editText.setSelection(6);
        editText.setError("Maximum 5 Digit Allowed!");
      } else {
        try {
          editText.setText(formatTypedAmount(s.toString().replace(",", "")));
          // Moves the cursor to the end, because reformatting can add or drop commas and leave the
          // old cursor position wrong.
          editText.setSelection(editText.getText().toString().length());
        } catch (Exception e) {
          Log.e("amount", new StringBuilder("Listener-").append(e.toString()).toString());
        }
      }
    }
    // Re-attaching here happens on every path, including the truncation and exception paths.
    editText.addTextChangedListener(this);
  }

}
