/*
 * Public-field holder linking a source property to a target DAO's property, with a name, an alias
 * and a WhereCollector for the target type.
 */
package app.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class JoinInfo<SRC, DST> {
    public Property sourceProperty;
    public AbstractDao<DST, ?> targetDao;
    public Property targetProperty;
    public String name;
    public String alias;
    public WhereCollector<DST> whereBuilder;
}
