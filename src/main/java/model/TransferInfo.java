package model;

public class TransferInfo {
}
