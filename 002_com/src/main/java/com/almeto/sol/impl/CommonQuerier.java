/*
 * Runs single-column IN queries over JDBC and returns each row as a Record keyed by column label.
 * The connection settings come from database.properties beside the class and are loaded once, in
 * the constructor. Every query opens and closes its own connection. SQL and loading failures
 * become IllegalStateException, which is unchecked and not an AbstractException, so they pass by
 * catch blocks written for AbstractException.
 */
package com.almeto.sol.impl;

import com.almeto.elle.Record;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Reads records over JDBC, connecting as database.properties beside this class says.
 */
public class CommonQuerier {

    private final Properties settings = new Properties();

    public CommonQuerier() {
        try (InputStream in = CommonQuerier.class.getResourceAsStream("database.properties")) {
            this.settings.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * @param identifier the table.
     * @param field      the column to match.
     * @param values     the values the column may hold.
     * @return the matching rows.
     */
    public List<Record> queryMuster(final String identifier, final String field,
            final String... values) {
        // There is one placeholder per value, so two values give "IN (?,?)", and the values
        // themselves are bound as parameters in the loop below.
        final String sql = "SELECT * FROM " + identifier + " WHERE " + field + " IN ("
                + String.join(",", Collections.nCopies(values.length, "?")) + ")";
        try (Connection conn = DriverManager.getConnection(this.settings.getProperty("url"),
                this.settings.getProperty("user"), this.settings.getProperty("password"));
                PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int idx = 0; idx < values.length; idx++) {
                stmt.setString(idx + 1, values[idx]);
            }
            final List<Record> records = new ArrayList<>();
            try (ResultSet rs = stmt.executeQuery()) {
                final ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    final Record record = new Record();
                    for (int col = 1; col <= meta.getColumnCount(); col++) {
                        // Columns are numbered from 1, and getObject keeps each value as the
                        // driver returns it, null included.
                        record.set(meta.getColumnLabel(col), rs.getObject(col));
                    }
                    records.add(record);
                }
            }
            return records;
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
