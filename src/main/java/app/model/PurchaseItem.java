package app.model;

/**
 * One row of the server's purchase-status list.
 */
public class PurchaseItem {

    /** digital_contents_code. */
    public String contentsCode;
    /** purchase_status: 1 purchased, 2 and 3 returned or cancelled. */
    public int purchaseStatus;
}
