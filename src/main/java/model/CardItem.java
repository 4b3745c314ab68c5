package model;

public class CardItem {
}
