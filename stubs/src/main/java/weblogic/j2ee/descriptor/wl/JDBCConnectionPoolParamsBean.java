// Stand-in for the management API's connection pool settings of a data source.
package weblogic.j2ee.descriptor.wl;

public class JDBCConnectionPoolParamsBean {

    /**
     * Every field starts at zero or false here, unlike the server's bean, which reports its
     * defaults, such as a maximum capacity of 15.
     */
    private int capacityIncrement;
    private boolean testConnectionsOnReserve;
    private int connectionReserveTimeoutSeconds;
    private int testFrequencySeconds;
    private int initialCapacity;
    private int maxCapacity;
    private int shrinkFrequencySeconds;

    public int getCapacityIncrement() {
        return capacityIncrement;
    }

    public void setCapacityIncrement(int capacityIncrement) {
        this.capacityIncrement = capacityIncrement;
    }

    public boolean isTestConnectionsOnReserve() {
        return testConnectionsOnReserve;
    }

    public void setTestConnectionsOnReserve(boolean testConnectionsOnReserve) {
        this.testConnectionsOnReserve = testConnectionsOnReserve;
    }

    public int getConnectionReserveTimeoutSeconds() {
        return connectionReserveTimeoutSeconds;
    }

    public void setConnectionReserveTimeoutSeconds(int connectionReserveTimeoutSeconds) {
        this.connectionReserveTimeoutSeconds = connectionReserveTimeoutSeconds;
    }

    public int getTestFrequencySeconds() {
        return testFrequencySeconds;
    }

    public void setTestFrequencySeconds(int testFrequencySeconds) {
        this.testFrequencySeconds = testFrequencySeconds;
    }

    public int getInitialCapacity() {
        return initialCapacity;
    }

    public void setInitialCapacity(int initialCapacity) {
        this.initialCapacity = initialCapacity;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public int getShrinkFrequencySeconds() {
        return shrinkFrequencySeconds;
    }

    public void setShrinkFrequencySeconds(int shrinkFrequencySeconds) {
        this.shrinkFrequencySeconds = shrinkFrequencySeconds;
    }
}
