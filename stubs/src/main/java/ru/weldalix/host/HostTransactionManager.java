// Stand-in for the host platform: a transaction manager with no database behind it.
package ru.weldalix.host;

import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;

@Component
public class HostTransactionManager extends AbstractPlatformTransactionManager
{
    @Override
    protected Object doGetTransaction()
    {
        return new Object();
    }

    @Override
    protected void doBegin(Object transaction, TransactionDefinition definition)
    {
    }

    @Override
    protected void doCommit(DefaultTransactionStatus status)
    {
    }

    @Override
    protected void doRollback(DefaultTransactionStatus status)
    {
    }
}
