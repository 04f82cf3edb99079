package unnamed;

import android.os.Binder;

import com.elreNia.service.RunningService;

/**
 * Binder that holds a reference to the RunningService passed in. It adds no methods of its own.
 */
public final class ServiceBinder extends Binder {

    /**
     * Reference to the RunningService.
     */
    final RunningService service;

    /**
     * Creates a new instance of ServiceBinder.
     * 
     * @param parent RunningService.
     */
    public ServiceBinder(final RunningService parent) {
        super();

        this.service = parent;
    }

}
