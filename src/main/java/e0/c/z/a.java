/*
 * Publishes three shared o instances as a_4, b_3 and c_3, each read from a nested holder class
 * whose static field creates it. The static block passes every value read to e0.c.x.b.b.a with a
 * non-null message and rethrows any Throwable through e0.c.x.j.d.b.
 */
package e0.c.z;

import e0.c.o;
import e0.c.x.g.i;
import e0.c.x.g.j;

public final class a {

   public static final o a_4;
   public static final o b_3;
   public static final o c_3;

   static {
      // the scheduler of holder d is only checked, not kept in a field
      try {
         e0.c.x.b.b.a(d.a, "Scheduler Callable result can't be null");
      } catch (Throwable e) {
         throw e0.c.x.j.d.b(e);
      }
      o schedulerFromA;
      try {
         // Reading a_2.a here loads that holder class, so its e0.c.x.g.a instance is created
         // during this class's static initialization.
         schedulerFromA = a_2.a;
         e0.c.x.b.b.a(schedulerFromA, "Scheduler Callable result can't be null");
      } catch (Throwable e) {
         throw e0.c.x.j.d.b(e);
      }
      a_4 = schedulerFromA;
      o schedulerFromB;
      try {
         schedulerFromB = b.a;
         e0.c.x.b.b.a(schedulerFromB, "Scheduler Callable result can't be null");
      } catch (Throwable e) {
         throw e0.c.x.j.d.b(e);
      }
      b_3 = schedulerFromB;
      j instanceFromJ = j.a;
      o schedulerFromC;
      try {
         schedulerFromC = c.a;
         e0.c.x.b.b.a(schedulerFromC, "Scheduler Callable result can't be null");
      } catch (Throwable e) {
         throw e0.c.x.j.d.b(e);
      }
      c_3 = schedulerFromC;
   }

   public static final class c {
      public static final o a = new e0.c.x.g.c();
   }


   public static final class b {
      public static final o a = new e0.c.x.g.b();
   }



   public static final class a_2 {
      public static final o a = new e0.c.x.g.a();
   }


   public static final class d {
      public static final o a = new i();
   }
}
