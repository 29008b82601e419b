-- The cdr table with the columns that AsteriskCDRServiceImpl reads.
CREATE TABLE IF NOT EXISTS cdr (
    uniqueid VARCHAR(150) NOT NULL PRIMARY KEY,
    calldate DATETIME NOT NULL,
    src VARCHAR(80),
    dst VARCHAR(80),
    dstchannel VARCHAR(80),
    duration INT NOT NULL DEFAULT 0,
    recordingfile VARCHAR(255)
);
