/*
 * Supplies a one-argument invoice-click callback as one shared instance; invoke casts its argument
 * to Invoice and returns Unit.
 */
package id.co.dorvefen.ui.transaction;

import id.co.dorvefen.model.Invoice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InvoiceClickStub extends Lambda implements Function1 {

   public static final InvoiceClickStub INSTANCE;

   @Override
   public Object invoke(Object invoice) {
      onInvoiceClick((Invoice) invoice);
      return Unit.INSTANCE;
   }

   /**
    * Only checks that the invoice is non-null; nothing else happens.
    */
   public final void onInvoiceClick(Invoice it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
   }

   static {
      InvoiceClickStub instance = new InvoiceClickStub();
      INSTANCE = instance;
   }

   /**
    * Arity 1 matches Function1.
    */
   InvoiceClickStub() {
      super(1);
   }
}
