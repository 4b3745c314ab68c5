package giftvalidation;

public class GiftSendValidation {
}
