/*
 * A Runnable that defers RefreshHost.refresh on its host; both arguments are read from the host
 * only when it runs.
 */
package unnamed;

class RefreshTask
    implements Runnable
{

    final RefreshHost host;

    RefreshTask(RefreshHost host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        RefreshHost.refresh(host, host.primaryArg, host.secondaryArg);
    }
}
