/*
 * A deprecated checked exception that only carries a detail message.
 */
package errors;

@Deprecated
public class DeprecatedException extends Exception{
    public DeprecatedException(String message){
        super(message);
    }
}
