/*
 * Wraps native Vast::CPricing: the model and currency as Strings and the price value as a double.
 * toString prints the value first, then the model and the currency.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CPricing")
@Platform(include="CPricing.h", library = "vastAndroid")
public class NPricing extends NPointer {
    public @StdString native String getModel();
    public @StdString native String getCurrency();
    public native double getValue();

    @Override
    public String toString() {
        return "value " + getValue() + " model " + getModel() + "currency " + getCurrency();
    }
}
