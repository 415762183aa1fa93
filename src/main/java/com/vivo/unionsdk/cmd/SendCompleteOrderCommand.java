/*
 * Tells the service app which orders have completed.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public SendCompleteOrderCommand() {
        super("sendCompleteOrder");
    }

    public void setParams(String transNos) {
        // The transaction numbers go as one text value, not as a list.
        putParam("transNos", transNos);
    }
}
