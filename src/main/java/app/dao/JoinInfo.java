package app.dao;

/**
 * Holds one join: its source and target properties, target dao, name, alias and the target-side
 * conditions.
 */
public class JoinInfo<SRC, DST> {
    public ce.f_2 sourceProperty;
    public ce.a_2<DST, ?> targetDao;
    public ce.f_2 targetProperty;
    public String name;
    public String alias;
    public WhereCollector<DST> whereBuilder;
}
