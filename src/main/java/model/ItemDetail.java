package model;

public class ItemDetail {
}
