/*
 * Keeps at most one b in e_2: the first call to a stores its argument with compareAndSet, and any
 * later call passes its argument to that argument's own b() instead of storing it; e() reports
 * whether e_2 holds DISPOSED.
 */
package e0.c.y;

import b0.e.d.r.e;

import e0.c.q;
import e0.c.t.b;
import e0.c.u.d;

import java.util.concurrent.atomic.AtomicReference;

public abstract class a<T> implements q<T>, b {
   public final AtomicReference<b> e_2 = new AtomicReference<>();

   @Override
   public final void a(b disposable) {
      e0.c.x.b.b.a(disposable, "next is null");
      if(!this.e_2.compareAndSet(null, disposable)) {
         disposable.b();
         // A rejected argument is always passed to its b(); the d message is built and handed to
         // e.b only when e_2 holds something other than DISPOSED.
         if(this.e_2.get() != e0.c.x.a.b.DISPOSED) {
            e.b(new d("It is not allowed to subscribe with a(n) " + this.getClass().getName() + " multiple times. Please create a fresh instance of " + this.getClass().getName() + " and subscribe that to the target source instead."));
         }
      }

   }

   @Override
   public final void b() {
      e0.c.x.a.b.a(this.e_2);
   }

   @Override
   public final boolean e() {
      return this.e_2.get() == e0.c.x.a.b.DISPOSED;
   }
}
