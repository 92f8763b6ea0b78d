package com.alvilin.standin;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

/**
 * Stand-in for the Alvilin process server: the EJB boilerplate of its facade beans. A bean is its own Home,
 * whose create() returns it; remove() does nothing, and what a session bean has no use for is refused.
 */
abstract class StandInBean implements EJBObject, EJBHome {

    protected final StandInServer server = StandInServer.get();

    public EJBHome getEJBHome() {
        return this;
    }

    public boolean isIdentical(EJBObject other) {
        return other == this;
    }

    public void remove() {
    }

    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("A session bean has no primary key");
    }

    public Handle getHandle() throws RemoteException {
        throw new RemoteException("The stand-in hands out no handles");
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        throw new RemoteException("The stand-in hands out no handles");
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        throw new RemoteException("The stand-in has no EJB metadata");
    }

    public void remove(Handle handle) throws RemoteException {
        throw new RemoteException("The stand-in hands out no handles");
    }

    public void remove(Object primaryKey) throws RemoteException {
        throw new RemoteException("A session bean has no primary key");
    }
}
