/*
 * Accepts a PIN of at least six characters after trimming whose value, if it parses as a number,
 * is not zero.
 */
package com.example.uid_lib.util;

public class Validator {

    public static boolean isValid(String pin){

        if (pin == null){
            return false;
        }

        pin = pin.trim();
        int count = pin.length();

        if (count < 6){
            return false;
        }

        // Text that does not parse as a number skips this check and passes, e.g. "abcdef";
        // "000000" parses to 0 and is rejected.
        try {
            double val = Double.parseDouble(pin);
            if (val == 0){
                return false;
            }
        }catch (Exception e){}

        return true;
    }

}
