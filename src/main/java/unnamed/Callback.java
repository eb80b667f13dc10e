/*
 * Single no-argument hook through which implementers learn that some work has completed.
 */
package unnamed;

public interface Callback {

    /**
     * 完成
     */
    void onComplete();

}
