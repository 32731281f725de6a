package shop;

public enum ProductType { AdFree }
