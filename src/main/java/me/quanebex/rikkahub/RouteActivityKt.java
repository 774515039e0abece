package me.quanebex.rikkahub;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import me.quanebex.bettertext.latex.functions.OpKt$$ExternalSyntheticLambda4;

/**
 * Holds only static members: the conversation intent builder and a set of composable lambdas that
 * are created once and shared.
 */
public abstract class RouteActivityKt {
    /**
     * Builds an explicit intent for RouteActivity that opens one conversation. Only
     * FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP are set, so a caller that starts it
     * from a non-Activity context has to add FLAG_ACTIVITY_NEW_TASK itself.
     */
    public static final Intent conversationIntent(Context context, String conversationId) {
        Intent intent = new Intent(context, RouteActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.setFlags(603979776);
        // The receiver has to read the extra under this exact key. A null conversationId is stored
        // as is and reads back as null.
        intent.putExtra("conversationId", conversationId);
        return intent;
    }

    /**
     * Each field wraps one lambda body in a ComposableLambdaImpl built once when the class loads,
     * so every composition reuses the same instance instead of allocating a new one. The first
     * argument is the group key the runtime uses to identify the lambda. Every field here has its
     * own key, and each pair of lambda class and byte argument appears only once. Passing false
     * means the runtime does not record where the lambda is invoked, which fits a body that is
     * fixed here.
     */
    public static final ComposableLambdaImpl lambda$1898687994 = new ComposableLambdaImpl(1898687994, false, new OpKt$$ExternalSyntheticLambda4((byte) 18));
    public static final ComposableLambdaImpl _lambda$_311935932 = new ComposableLambdaImpl(-311935932, false, new OpKt$$ExternalSyntheticLambda4((byte) 20));
    public static final ComposableLambdaImpl _lambda$_302602728 = new ComposableLambdaImpl(-302602728, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 3));
    public static final ComposableLambdaImpl lambda$2065542263 = new ComposableLambdaImpl(2065542263, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 14));
    public static final ComposableLambdaImpl _lambda$_551314652 = new ComposableLambdaImpl(-551314652, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 26));
    public static final ComposableLambdaImpl lambda$1132768598 = new ComposableLambdaImpl(1132768598, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 5));
    public static final ComposableLambdaImpl _lambda$_254549234 = new ComposableLambdaImpl(-254549234, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 6));
    public static final ComposableLambdaImpl lambda$1267414763 = new ComposableLambdaImpl(1267414763, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 7));
    public static final ComposableLambdaImpl _lambda$_1431982967 = new ComposableLambdaImpl(-1431982967, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 8));
    public static final ComposableLambdaImpl _lambda$_1020986434 = new ComposableLambdaImpl(-1020986434, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 9));
    public static final ComposableLambdaImpl lambda$59064354 = new ComposableLambdaImpl(59064354, false, new OpKt$$ExternalSyntheticLambda4((byte) 29));
    public static final ComposableLambdaImpl lambda$1959962104 = new ComposableLambdaImpl(1959962104, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 0));
    public static final ComposableLambdaImpl lambda$966604240 = new ComposableLambdaImpl(966604240, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 21));
    public static final ComposableLambdaImpl lambda$244270258 = new ComposableLambdaImpl(244270258, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 0));
    public static final ComposableLambdaImpl lambda$1824240189 = new ComposableLambdaImpl(1824240189, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 10));
    public static final ComposableLambdaImpl lambda$1713992094 = new ComposableLambdaImpl(1713992094, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 11));
    public static final ComposableLambdaImpl lambda$1378052375 = new ComposableLambdaImpl(1378052375, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 12));
    public static final ComposableLambdaImpl lambda$1845530117 = new ComposableLambdaImpl(1845530117, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 13));
    public static final ComposableLambdaImpl lambda$1641160849 = new ComposableLambdaImpl(1641160849, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 14));
    public static final ComposableLambdaImpl _lambda$_270137425 = new ComposableLambdaImpl(-270137425, false, new OpKt$$ExternalSyntheticLambda4((byte) 19));
    public static final ComposableLambdaImpl _lambda$_222795889 = new ComposableLambdaImpl(-222795889, false, new OpKt$$ExternalSyntheticLambda4((byte) 21));
    public static final ComposableLambdaImpl lambda$175296570 = new ComposableLambdaImpl(175296570, false, new OpKt$$ExternalSyntheticLambda4((byte) 22));
    public static final ComposableLambdaImpl lambda$1307403564 = new ComposableLambdaImpl(1307403564, false, new OpKt$$ExternalSyntheticLambda4((byte) 23));
    public static final ComposableLambdaImpl _lambda$_847180534 = new ComposableLambdaImpl(-847180534, false, new OpKt$$ExternalSyntheticLambda4((byte) 24));
    public static final ComposableLambdaImpl lambda$1068195715 = new ComposableLambdaImpl(1068195715, false, new OpKt$$ExternalSyntheticLambda4((byte) 25));
    public static final ComposableLambdaImpl lambda$1553637517 = new ComposableLambdaImpl(1553637517, false, new OpKt$$ExternalSyntheticLambda4((byte) 26));
    public static final ComposableLambdaImpl lambda$1516260828 = new ComposableLambdaImpl(1516260828, false, new OpKt$$ExternalSyntheticLambda4((byte) 27));
    public static final ComposableLambdaImpl lambda$1604631561 = new ComposableLambdaImpl(1604631561, false, new OpKt$$ExternalSyntheticLambda4((byte) 28));
    public static final ComposableLambdaImpl lambda$1098679631 = new ComposableLambdaImpl(1098679631, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 1));
    public static final ComposableLambdaImpl _lambda$_1191143809 = new ComposableLambdaImpl(-1191143809, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 2));
    public static final ComposableLambdaImpl _lambda$_787535155 = new ComposableLambdaImpl(-787535155, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 4));
    public static final ComposableLambdaImpl _lambda$_852058731 = new ComposableLambdaImpl(-852058731, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 5));
    public static final ComposableLambdaImpl _lambda$_696115375 = new ComposableLambdaImpl(-696115375, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 6));
    public static final ComposableLambdaImpl _lambda$_2058814015 = new ComposableLambdaImpl(-2058814015, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 7));
    public static final ComposableLambdaImpl _lambda$_509080231 = new ComposableLambdaImpl(-509080231, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 8));
    public static final ComposableLambdaImpl lambda$666666658 = new ComposableLambdaImpl(666666658, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 9));
    public static final ComposableLambdaImpl _lambda$_635383327 = new ComposableLambdaImpl(-635383327, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 10));
    public static final ComposableLambdaImpl _lambda$_879651602 = new ComposableLambdaImpl(-879651602, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 11));
    public static final ComposableLambdaImpl lambda$189333854 = new ComposableLambdaImpl(189333854, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 12));
    public static final ComposableLambdaImpl _lambda$_562739087 = new ComposableLambdaImpl(-562739087, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 13));
    public static final ComposableLambdaImpl _lambda$_1203693669 = new ComposableLambdaImpl(-1203693669, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 15));
    public static final ComposableLambdaImpl lambda$1720099722 = new ComposableLambdaImpl(1720099722, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 16));
    public static final ComposableLambdaImpl _lambda$_1063574386 = new ComposableLambdaImpl(-1063574386, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 17));
    public static final ComposableLambdaImpl _lambda$_1933559274 = new ComposableLambdaImpl(-1933559274, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 18));
    public static final ComposableLambdaImpl lambda$329799942 = new ComposableLambdaImpl(329799942, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 19));
    public static final ComposableLambdaImpl _lambda$_1620235295 = new ComposableLambdaImpl(-1620235295, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 20));
    public static final ComposableLambdaImpl _lambda$_1178900653 = new ComposableLambdaImpl(-1178900653, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 22));
    public static final ComposableLambdaImpl lambda$1514258846 = new ComposableLambdaImpl(1514258846, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 23));
    public static final ComposableLambdaImpl lambda$1998623606 = new ComposableLambdaImpl(1998623606, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 24));
    public static final ComposableLambdaImpl _lambda$_908679237 = new ComposableLambdaImpl(-908679237, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 25));
    public static final ComposableLambdaImpl lambda$1958696031 = new ComposableLambdaImpl(1958696031, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 27));
    public static final ComposableLambdaImpl _lambda$_1623458795 = new ComposableLambdaImpl(-1623458795, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 28));
    public static final ComposableLambdaImpl lambda$454650897 = new ComposableLambdaImpl(454650897, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda2((byte) 29));
    public static final ComposableLambdaImpl _lambda$_900665046 = new ComposableLambdaImpl(-900665046, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 1));
    public static final ComposableLambdaImpl _lambda$_159772505 = new ComposableLambdaImpl(-159772505, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 2));
    public static final ComposableLambdaImpl lambda$1192565243 = new ComposableLambdaImpl(1192565243, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 3));
    public static final ComposableLambdaImpl lambda$163812972 = new ComposableLambdaImpl(163812972, false, new ComposableSingletons$RouteActivityKt$$ExternalSyntheticLambda4((byte) 4));
}
