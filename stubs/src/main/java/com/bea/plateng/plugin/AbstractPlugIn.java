// Stand-in for the upgrade framework's plug-in base class: prepared with the run's context,
// executed, and watched by the observers that the host adds.
package com.bea.plateng.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class AbstractPlugIn {

    protected PlugInContext _context;
    protected Object _adapter;
    private final String name;
    private final List<Consumer<Object>> observers = new ArrayList<Consumer<Object>>();

    public AbstractPlugIn(PlugInDefinition definition) throws PlugInException {
        this.name = definition.name;
        this._adapter = definition.inputAdapter;
    }

    public void prepare(PlugInContext context) throws PlugInException {
        this._context = context;
    }

    public abstract void execute() throws PlugInException;

    public String getName() {
        return name;
    }

    public void addObserver(Consumer<Object> observer) {
        observers.add(observer);
    }

    public void updateObservers(Object observation) {
        for (Consumer<Object> observer : observers) {
            observer.accept(observation);
        }
    }
}
