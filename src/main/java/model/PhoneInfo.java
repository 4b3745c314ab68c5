package model;

public class PhoneInfo {
}
