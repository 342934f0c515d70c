/*
 * Checked exception that may carry an ErrorDetail. Only the ErrorDetail constructor sets it; every
 * other constructor leaves errorDetail null.
 */
package unnamed;

public class ServiceException extends Exception {
    public final ErrorDetail errorDetail;


    public ServiceException() {
        this.errorDetail = null;
    }

    public ServiceException(ErrorDetail errorDetail) {
        this.errorDetail = errorDetail;
    }

    public ServiceException(String message) {
        super(message);
        this.errorDetail = null;
    }


    public ServiceException(Throwable callException) {
        super(callException);
        this.errorDetail = null;
    }
}
