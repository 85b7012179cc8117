/*
 * Gathers WhereCondition objects for one entity and writes them into SQL text together with a
 * matching list of bind values. Property conditions are checked against the DAO's own Property
 * objects before they are stored or combined; other kinds of condition pass unchecked.
 * appendConditions joins the stored conditions with AND, while combine builds a new parenthesized
 * condition from its arguments without storing it.
 */
package app.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.greendao.DaoException;

public class WhereCollector<T> {
    /** Can be null. */
    public final AbstractDao<T, ?> dao;
    public final String tablePrefix;
    public final List<WhereCondition> conditions;

    public WhereCollector(AbstractDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
        conditions = new ArrayList<>();
    }

    /**
     * Each condition is checked just before it is added, so if a later one fails, the earlier ones
     * stay in the list.
     */
    public void add(WhereCondition cond, WhereCondition... condMore) {
        checkCondition(cond);
        conditions.add(cond);
        for (WhereCondition whereCondition : condMore) {
            checkCondition(whereCondition);
            conditions.add(whereCondition);
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> combinedValues, WhereCondition condition) {
        checkCondition(condition);
        condition.appendTo(builder, tablePrefix);
        condition.appendValuesTo(combinedValues);
    }

    public void appendConditions(StringBuilder builder, String prefix, List<Object> combinedParameters) {
        ListIterator<WhereCondition> iterator = conditions.listIterator();
        while (iterator.hasNext()) {
            // True from the second condition on, so A, B and C become "A AND B AND C". Values are
            // appended in the same order as their placeholders.
            if (iterator.hasPrevious()) {
                builder.append(" AND ");
            }
            WhereCondition condition = iterator.next();
            condition.appendTo(builder, prefix);
            condition.appendValuesTo(combinedParameters);
        }
    }

    public void checkCondition(WhereCondition whereCondition) {
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            WhereCondition.PropertyCondition propertyCondition = (WhereCondition.PropertyCondition) whereCondition;
            checkProperty(propertyCondition.property);
        }
    }

    /**
     * Compared by identity, so a Property with the same name that is not the DAO's own instance is
     * rejected. With a null dao nothing is checked.
     */
    public void checkProperty(Property property) {
        if (dao != null) {
            boolean found = false;
            for (Property property2 : dao.getProperties()) {
                if (property == property2) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException("Property '" + property.name + "' is not part of " + dao);
            }
        }
    }

    /**
     * sqlOperation is inserted as given, so it needs its own spaces: combine(" OR ", a, b) gives
     * "(a OR b)", with a's values before b's. The conditions are written with this collector's
     * tablePrefix.
     */
    public WhereCondition combine(String sqlOperation, WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        StringBuilder builder = new StringBuilder("(");
        List<Object> combinedValues = new ArrayList<>();
        appendCondition(builder, combinedValues, cond1);
        builder.append(sqlOperation);
        appendCondition(builder, combinedValues, cond2);
        for (WhereCondition cond : condMore) {
            builder.append(sqlOperation);
            appendCondition(builder, combinedValues, cond);
        }
        builder.append(')');
        return new WhereCondition.StringCondition(builder.toString(), combinedValues.toArray());
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }
}
