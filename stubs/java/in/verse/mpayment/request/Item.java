// Stand-in for the iPayy mobile payment SDK's payment item (in.verse.mpayment.request).
package in.verse.mpayment.request;

import in.verse.mpayment.enums.Currency;

import java.io.Serializable;

public class Item implements Serializable {
    private final ItemDetail itemDetail;
    private final Currency currency;

    public Item(ItemDetail itemDetail, Currency currency) {
        this.itemDetail = itemDetail;
        this.currency = currency;
    }
}
