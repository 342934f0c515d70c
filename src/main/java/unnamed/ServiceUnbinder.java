/*
 * Service task that unbinds its ServiceClient from the bound service, if any, clears the client's
 * binding state and reports the task done.
 */
package unnamed;

public final class ServiceUnbinder extends ServiceTask {
    public final ServiceClient owner;

    public ServiceUnbinder(ServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Unbinds only when a service is held. With no service only onTaskDone runs.
        if (ServiceClient.getService(this.owner) != null) {
            ServiceClient.getLogger(owner).d("Unbind from service.");
            // Unbinds before the connection field is cleared, since unbindService needs that
            // connection object.
            ServiceClient.getContext(owner).unbindService(ServiceClient.getConnection(owner));
            ServiceClient.setBound(owner, false);
            ServiceClient.setService(owner, null);
            ServiceClient.setConnection(owner, null);
        }

        // Runs in both cases, so the client's task queue always moves on.
        ServiceClient.onTaskDone(owner);
    }
}
