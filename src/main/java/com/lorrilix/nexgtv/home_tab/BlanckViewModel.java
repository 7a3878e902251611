package com.lorrilix.nexgtv.home_tab;

/** The blank row at the top of a home tab's list. */
public class BlanckViewModel implements GenericInterface {
}
