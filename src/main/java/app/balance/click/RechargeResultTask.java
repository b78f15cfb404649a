package app.balance.click;

import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;

/**
 * <h1>RechargeResultTask</h1>
 */

@f0.n.i.a.e(c = "era.safetynet.payment.apps.view.welcome_pages.RechargeActivity$getResult$2", f = "RechargeActivity.kt", l = {}, m = "invokeSuspend")
public final class RechargeResultTask extends f0.n.i.a.h implements f0.p.b.c {

    public x.a.a0_2 scope;
    public final RechargeActivity activity;

    public RechargeResultTask(RechargeActivity rechargeActivity, f0.n.c completion) {
        super(2, completion);
        activity = rechargeActivity;
    }

    //KOTLIN
    @Override
    public final f0.n.c<f0.l> a(Object obj, f0.n.c<?> completion) {

        if (completion != null) {
            // Each call builds a fresh task for the given completion and keeps the scope. A null
            // completion ends with throw null.
            RechargeResultTask rechargeResultTask = new RechargeResultTask(activity, completion);
            rechargeResultTask.scope = (x.a.a0_2) obj;
            return (f0.n.c<f0.l>) (f0.n.c) rechargeResultTask;
        } else {
            f0.p.c.h.a("completion");
            throw null;
        }
    }

    //INVOKE
    @Override
    public final Object a(Object obj, Object continuation) {
        return ((RechargeResultTask) (Object) a(obj, (f0.n.c) continuation)).c(f0.l.a);
    }

    //KOTLIN
    @Override
    public final Object c(Object obj) {
        f0.n.h.a coroutineSuspended = f0.n.h.a.COROUTINE_SUSPENDED;
        b0.e.d.r.e.c(obj);
        // readContacts runs first. isLoading becomes true only after it returns, and that is the
        // condition RechargeContactCheckTask waits for.
        RechargeActivity.readContacts(activity);
        activity.isLoading = true;

        return "ok";
    }


}
