// Stand-in for the iPayy mobile payment SDK's currencies (in.verse.mpayment.enums).
package in.verse.mpayment.enums;

public enum Currency {
    INR
}
