/*
 * Amount with a price and an original price; sorting orders by amount, smallest first.
 */
package com.cybenia.tv.vod.model;

public class PrivilegeAmount implements Comparable<PrivilegeAmount> {

    private int amount;
    private int price;
    private int oriPrice;

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }

    public int getOriPrice() {
        return oriPrice;
    }

    @Override
    public int compareTo(PrivilegeAmount another) {
        // Orders by amount alone, so two entries with equal amounts but different prices compare
        // as equal.
        return amount - another.amount;
    }
}
