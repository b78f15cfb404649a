/*
 * Static, stateless helpers that join values into strings, append to a caller's StringBuilder and
 * return its full contents, fill TextViews from string resources after a Kotlin-style null check,
 * write debug logs, and do small arithmetic. Each method works on its own. Methods that take a
 * StringBuilder change that builder, so any text already in it appears in the result.
 */
package app.text;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import era.safetynet.payment.apps.view.home_pages.Digital_Registration;
import era.safetynet.payment.apps.view.home_pages.Forget_Password;
import era.safetynet.payment.apps.view.welcome_pages.Account_Balance;
import era.safetynet.payment.apps.view.welcome_pages.Payment;
import era.safetynet.payment.apps.view.welcome_pages.Purchase;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {


    /**
     * Concatenation renders a null str as "null" instead of throwing.
     */
    public static String concatLong(String str, long value) {
        return str + value;
    }

    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    /**
     * The fragment is rendered through its toString().
     */
    public static String concatFragment(String str, Fragment navController, String text) {
        return str + navController + text;
    }

    public static String concatStrings(String str, String localBuilder2) {
        return str + localBuilder2;
    }

    public static String concatThreeStrings(String text, String scheme, String announce) {
        return text + scheme + announce;
    }

    /**
     * The returned string covers the whole builder, including any earlier content, not just the
     * two new pieces.
     */
    public static String appendPair(StringBuilder mRealActivityBuilder, String authority, String stringUri) {
        mRealActivityBuilder.append(authority);
        mRealActivityBuilder.append(stringUri);
        return mRealActivityBuilder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder mRealActivityBuilder, String text) {
        mRealActivityBuilder.append(parser.getPositionDescription());
        mRealActivityBuilder.append(text);
        return mRealActivityBuilder.toString();
    }

    public static StringBuilder startBuilder(String e) {
        return new StringBuilder().append(e);
    }

    /**
     * For example ("a", 1, "b", 2, "c") gives a builder holding "a1b2c", still open for more
     * appends.
     */
    public static StringBuilder buildMixedStringBuilder(String prefix, int e, String message, int videoRoot, String type) {
        return new StringBuilder().append(prefix).append(e).append(message).append(videoRoot).append(type);
    }

    /**
     * capacity only presizes the builder; longer results still grow past it.
     */
    public static String concatMixedFour(int capacity, String prefix, String root, String notificationId) {
        return new StringBuilder(capacity).append(prefix).append(root).append(notificationId).toString();
    }

    public static String concatMixedFive(int capacity, String scheme, int vidPosition, String identifier, int tag) {
        return new StringBuilder(capacity).append(scheme).append(vidPosition).append(identifier).append(tag).toString();
    }

    /**
     * A null str goes through String.valueOf(Object) and counts as "null", so ("abc", 2) gives 5
     * and (null, 2) gives 6.
     */
    public static int addStringLength(String str, int y) {
        return String.valueOf(str).length() + y;
    }

    /**
     * Linear map: (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
     */
    public static float mapRange(float event, float progress, float screeny, float border) {
        return (event - progress) * screeny + border;
    }

    /**
     * The check throws NullPointerException when binding is null, with node as the expression text
     * in the message; getString throws if id is not a string resource.
     */
    public static void setRegistrationLabel(TextView binding, String node, Digital_Registration mRealActivityBuilder, int id) {
        Intrinsics.checkNotNullExpressionValue(binding, node);
        binding.setText(mRealActivityBuilder.getString(id));
    }

    /**
     * Same check-then-set pattern as the registration label, resolved on the password screen.
     */
    public static void setPasswordLabel(TextView previous, String localizedLogDTO, Forget_Password duration, int indicatedActivityType) {
        Intrinsics.checkNotNullExpressionValue(previous, localizedLogDTO);
        previous.setText(duration.getString(indicatedActivityType));
    }

    public static void setBalanceLabel(TextView current, String node, Account_Balance previous, int next) {
        Intrinsics.checkNotNullExpressionValue(current, node);
        current.setText(previous.getString(next));
    }

    public static void setPaymentLabel(TextView mImage, String string, Payment content, int rawX) {
        Intrinsics.checkNotNullExpressionValue(mImage, string);
        mImage.setText(content.getString(rawX));
    }

    public static void setPurchaseLabel(TextView previous, String data, Purchase localizedLogDTO, int indicatedActivityType) {
        Intrinsics.checkNotNullExpressionValue(previous, data);
        previous.setText(localizedLogDTO.getString(indicatedActivityType));
    }

    /**
     * str2 is the log tag, and the message is str followed by offset, so ("pos ", 3, "T") logs
     * "pos 3" under tag "T".
     */
    public static void logDebug(String str, int offset, String str2) {
        Log.d(str2, str + offset);
    }

    public static String concatInt(String str, int erat) {
        return str + erat;
    }

    public static StringBuilder buildPair(String str, String nodeStr) {
        return new StringBuilder().append(str).append(nodeStr);
    }

    /**
     * Adapter, layout manager and context print via toString, and a missing adapter prints "null";
     * a null RecyclerView throws once getAdapter() is called.
     */
    public static String appendExceptionLabel(RecyclerView data, StringBuilder mRealActivityBuilder) {
        mRealActivityBuilder.append(" " + data + ", adapter:" + data.getAdapter() + ", layout:" + data.getLayoutManager() + ", context:" + data.getContext());
        return mRealActivityBuilder.toString();
    }

    /**
     * The simple name is appended twice, around classTag; an anonymous class has an empty simple
     * name.
     */
    public static String appendSimpleNamePair(Class clazz, StringBuilder mRealActivityBuilder, String classTag, String mIocId) {
        mRealActivityBuilder.append(clazz.getSimpleName());
        mRealActivityBuilder.append(classTag);
        mRealActivityBuilder.append(clazz.getSimpleName());
        mRealActivityBuilder.append(mIocId);
        return mRealActivityBuilder.toString();
    }

    /**
     * Int arithmetic wraps on overflow: with result 7 and prime 31 the value is (nameHash + 7) *
     * 31, modulo 2^32.
     */
    public static int combineClassHash(Class mCommandClass, int result, int prime) {
        return (mCommandClass.getName().hashCode() + result) * prime;
    }
}
