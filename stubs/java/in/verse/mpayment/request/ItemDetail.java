// Stand-in for the iPayy mobile payment SDK's item detail (in.verse.mpayment.request).
package in.verse.mpayment.request;

import in.verse.mpayment.enums.DiscountType;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemDetail implements Serializable {
    private final String code;
    private final String name;
    private final BigDecimal price;
    private final BigDecimal discount;
    private final DiscountType discountType;

    public ItemDetail(String code, String name, BigDecimal price, BigDecimal discount, DiscountType discountType) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.discount = discount;
        this.discountType = discountType;
    }
}
