package app.model;

/**
 * A purchase to register with the server: a row of the bought table.
 */
public class BoughtItem {

    public String boughtId;
    public String price;
    public String purchaseTime;
    public String orderId;
}
