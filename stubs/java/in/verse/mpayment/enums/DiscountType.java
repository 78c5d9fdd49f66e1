// Stand-in for the iPayy mobile payment SDK's discount types (in.verse.mpayment.enums).
package in.verse.mpayment.enums;

public enum DiscountType {
    AMOUNT
}
