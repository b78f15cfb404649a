/*
 * Kotlin coroutine body that loads the device contacts into the RechargeActivity, sets isLoading
 * to true and returns "ok". RechargeContactCheckTask waits on that flag.
 */
package app.balance.click;

import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * <h1>RechargeResultTask</h1>
 */

@DebugMetadata(c = "era.safetynet.payment.apps.view.welcome_pages.RechargeActivity$getResult$2", f = "RechargeActivity.kt", l = {}, m = "invokeSuspend")
public final class RechargeResultTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public CoroutineScope scope;
    public final RechargeActivity activity;

    public RechargeResultTask(RechargeActivity rechargeActivity, Continuation completion) {
        super(2, completion);
        activity = rechargeActivity;
    }

    //KOTLIN
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {

        if (completion != null) {
            RechargeResultTask rechargeResultTask = new RechargeResultTask(activity, completion);
            rechargeResultTask.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) rechargeResultTask;
        } else {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        }
    }

    //INVOKE
    @Override
    public final Object invoke(Object obj, Object continuation) {
        // invoke builds a fresh instance through create and runs its body at once, with Unit as
        // the resume value.
        return ((RechargeResultTask) (Object) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    //KOTLIN
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before readContacts is called.
        ResultKt.throwOnFailure(obj);
        activity.readContacts(activity);
        // Set only after readContacts returns; setting it earlier would let
        // RechargeContactCheckTask finish before the contacts are read.
        activity.isLoading = true;

        return "ok";
    }


}
