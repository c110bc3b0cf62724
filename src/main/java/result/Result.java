package result;

/**
 * The outcome of a load: Success with its data, or Error with what went wrong.
 */
public abstract class Result {

    private Result() {
    }

    public static final class Success<T> extends Result {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    public static final class Error extends Result {
        private final Throwable error;

        public Error(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
