/*
 * Enumerates ten marketplace constants, each a country code followed by AMAZON.
 */
package com.amazon.device.associates;

public enum Marketplace
{
    CA_AMAZON, 
    CN_AMAZON, 
    DE_AMAZON, 
    ES_AMAZON, 
    FR_AMAZON, 
    IN_AMAZON, 
    IT_AMAZON, 
    JP_AMAZON, 
    UK_AMAZON, 
    US_AMAZON;
}
