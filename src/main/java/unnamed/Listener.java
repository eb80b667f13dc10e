package unnamed;

public interface Listener {

    void onFinished();

}
