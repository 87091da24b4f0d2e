-- Tabelle del programma. SQL semplice, eseguibile da SQL Server e da H2 (MODE=MSSQLServer).

-- Parametri di sistema; i nomi con prefisso "Alturas." e i loro valori sono codificati (StringEncrypt)
CREATE TABLE LAN_SYS_Parametri (
    Parametro VARCHAR(100) NOT NULL PRIMARY KEY,
    Valore VARCHAR(255)
);

-- Utenti; Password codificata (StringEncrypt), SuperUser 'S' o 'N'
CREATE TABLE LAN_Users (
    UserID INT NOT NULL PRIMARY KEY,
    UserName VARCHAR(30) NOT NULL,
    Password VARCHAR(100),
    SuperUser CHAR(1) NOT NULL DEFAULT 'N'
);

-- Programma associato al bottone di ricerca (SeekButton) di una classe (Caller)
CREATE TABLE LAN_CrossProgramsReference (
    Caller VARCHAR(255) NOT NULL,
    SeekButton VARCHAR(100) NOT NULL,
    Class VARCHAR(255) NOT NULL,
    Title VARCHAR(100) NOT NULL
);
