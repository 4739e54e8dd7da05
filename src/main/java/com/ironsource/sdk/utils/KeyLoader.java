/*
 * Performs a fixed sequence of StringTable.lookupString calls during class initialization and
 * keeps none of the results.
 */
package com.ironsource.sdk.utils;

import com.biz.adlibs.StringTable;

public class KeyLoader {
    // Runs these string lookups once when the class is loaded
    static{
        // Every return value is discarded, so loading this class has an effect only through what
        // lookupString does internally; the class has no other members to call.
        StringTable.lookupString(-3865554242158L);
        StringTable.lookupString(-3912798882414L);
        StringTable.lookupString(-3977223391854L);
        StringTable.lookupString(-4028762999406L);
        StringTable.lookupString(-4088892541550L);
        StringTable.lookupString(-4140432149102L);
        StringTable.lookupString(-4191971756654L);
        StringTable.lookupString(-4226331495022L);
        StringTable.lookupString(-4260691233390L);
        StringTable.lookupString(-4277871102574L);
        StringTable.lookupString(-4299345939054L);
        StringTable.lookupString(-4385245284974L);
        StringTable.lookupString(-4406720121454L);
        StringTable.lookupString(-4445374827118L);
        StringTable.lookupString(-4496914434670L);
    };
    
    
}
