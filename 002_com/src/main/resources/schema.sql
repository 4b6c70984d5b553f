CREATE TABLE IF NOT EXISTS users (
    uniqueId VARCHAR(64) PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    email VARCHAR(255),
    mobile VARCHAR(32),
    password VARCHAR(32) NOT NULL
);

-- expired: epoch milliseconds
CREATE TABLE IF NOT EXISTS tokens (
    token VARCHAR(64) NOT NULL,
    user_id VARCHAR(64) NOT NULL,
    expired BIGINT NOT NULL
);
