/*
 * Flag object set while its bound key is held, via GameObject's key handlers.
 */
package ObtaRio;

public class Key {
    protected boolean isPressing;

    public Key(){
        isPressing = false;
    }
    public void toggle(){
        isPressing = !isPressing;
    }
}
