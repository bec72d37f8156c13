package com.alvazo.npclib.www.model;

/** A payment the web page asks for: the amount and the number of coins it buys. */
public class PayResponse {
    public String monye;
    public String monye_num;
}
