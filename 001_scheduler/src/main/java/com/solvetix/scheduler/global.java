/*
 * Replaces every ampersand in a message with the section sign.
 */
package com.solvetix.scheduler;

class global
{
    // global.sectionSymbol()
    static String sectionSymbol(String message)
    {
        return message.replace("&", "§");
    }
}
