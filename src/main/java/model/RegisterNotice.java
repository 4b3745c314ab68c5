package model;

public class RegisterNotice {
}
