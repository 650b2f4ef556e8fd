/*
 * Sets BillingService's package-private paid flag, which every later purchase answer reports.
 */
package store.billing;

/**
 * Test code alone sets the billing stand-in to paid.
 */
public class TestStore {

    public static void setPaid(boolean paid) {
        BillingService.paid = paid;
    }
}
