package com.solsatra.android.ANMP.GloftUOHM.iab.common;

/** What a purchase handler holds to know the items it sells. */
public class ProductReceipt {
}
