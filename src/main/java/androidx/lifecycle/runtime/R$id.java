package androidx.lifecycle.runtime;

/**
 * Holds one int resource id constant in field a.
 */
public abstract class R$id {

    public static final int a = 0x7f0803f8;
}
