package com.lorrilix.nexgtv.models;

import java.io.Serializable;

/** An item the user owns in the store (the screens only keep lists of them). */
public class PurchasedItem implements Serializable {
}
