package actions;

/** Stand-in: RxJava's Action, the completion callback type of the copied observer. */
public interface ResultPolicy {
    void run() throws Exception;
}
